// Stands in for the content server's chat user detail (act=1024 with a userID): the chat user under the name the chat relay gives it, the chat rooms it has joined on the chat relay (with the link to their full list, showtype=1), no books, flowers or topics; and for the community page (act=1028), a link to each public room of the chat relay.
package com.pelnevex.contentserver;

import com.pelnevex.chatrelay.ChatRelay;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatAnswers {

    private static final int SUCCESS = 10000;

    private ChatAnswers() {
    }

    static boolean serves(Map<String, String> params) {
        return params.containsKey("userid");
    }

    /** The community page's rows: each public room of the relay, a link that enters it (the chat action's room case). */
    static List<String[]> communityLinks() {
        List<String[]> links = new ArrayList<String[]>();
        for (String[] room : ChatRelay.publicRooms()) { // id, name, type
            links.add(new String[] {room[1], "ndaction:chat(room," + room[0] + "," + room[2] + ","
                    + URLEncoder.encode(room[1], StandardCharsets.UTF_8) + ")"});
        }
        return links;
    }

    /** The fields in the order that netprotocol's ChatUserDetailData reads them. */
    static byte[] userDetail(String baseUrl, Map<String, String> params) {
        String userId = params.get("userid");
        // the user page (show type 0), or the full list of its rooms (show type 1) that More opens
        int showType = "1".equals(params.get("showtype")) ? 1 : 0;
        ContentServerStandIn.Writer w = new ContentServerStandIn.Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        List<String[]> rooms = ChatRelay.joinedRooms(Long.parseLong(userId));
        w.writeString("user-" + userId).writeString("").writeInt(0).writeString("user" + userId).writeString("")
                .writeInt(1).begin().writeString("Chat rooms").writeString(baseUrl + "Service/Api.ashx?act=1024&userID=" + userId + "&showtype=1")
                .writeInt(rooms.size());
        for (String[] room : rooms) { // id, name, type
            w.begin().writeInt64(Long.parseLong(room[0])).writeString(room[1]).writeString("").writeString("").writeString("")
                    .writeString("").writeInt(Integer.parseInt(room[2])).writeString("").writeInt(0).writeInt(0).writeInt(0).end();
        }
        w.writeInt(0).end()
                .writeInt(0).writeInt(showType).writeString("").writeInt(0).writeInt(0).writeString("")
                .writeString("").writeInt(0).writeString("").writeString("").writeString("").writeInt(0)
                .writeInt(0).writeInt(0).writeString("").writeInt(0);
        w.end();
        return w.finish();
    }
}
