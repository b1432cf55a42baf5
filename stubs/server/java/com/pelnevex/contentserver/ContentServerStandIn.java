// Stands in for the book content server that the app's URLs name: it serves a small catalogue (store pages, search with paging and author filters, covers, book files, catalogues and chapters, one book with sold chapters, one still being written) in the byte format netprotocol reads, and the books that a book's end screen recommends in the JSON that the reader reads.
package com.pelnevex.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServerStandIn {

    /** The system property the app reads its server address from. */
    public static final String SERVER_PROPERTY = "pelnevex.server.url";

    /** One book of the catalogue. */
    public static final class Book {
        public final String id;
        public final String title;
        public final String author;
        public final String intro;
        public final String text;
        /** The chapters' titles and texts, in order; text is all of them. */
        public final List<String[]> chapters;
        /** The chapters read free; those after them are sold at price coins each. */
        public final int free;
        public final int price;
        /** Whether all its chapters are out; a book still being written gets more. */
        public final boolean finished;

        Book(String id, String title, String author, String intro, List<String[]> chapters, int free, int price, boolean finished) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.intro = intro;
            this.chapters = chapters;
            this.free = free;
            this.price = price;
            this.finished = finished;
            this.text = textOf(chapters.size());
        }

        /** The text of the first count chapters. */
        String textOf(int count) {
            StringBuilder part = new StringBuilder();
            for (String[] chapter : chapters.subList(0, count)) {
                part.append(chapter[0]).append('\n').append(chapter[1]).append("\n\n");
            }
            return part.toString();
        }
    }

    private static final int SUCCESS = 10000;
    private static final int COMMON_ERROR = 10001;
    private static final int FORM_WIN_AD = 1;
    private static final int FORM_WIN_MIX = 4;
    private static final int FORM_TOP_TXT = 3;

    private static ContentServerStandIn sInstance;

    private final HttpServer mServer;
    private final List<Book> mBooks = new ArrayList<Book>();
    private final List<String> mRequests = new ArrayList<String>();
    /** The days each reader (by imei, else session) signed in on. */
    private final Set<String> mSigned = new HashSet<String>();
    private Clock mClock = Clock.systemDefaultZone();
    private int mSessions;
    /** The plug-ins offered: type (1 a library, 2 a typeface, 3 an app), name, package, remark. */
    private final String[][] mPlugIns = {
            {"1", "PDF Reader", "pdfparser", "Opens PDF books on the shelf."},
            {"3", "Listen", "com.pelnevex.listen", "Reads books aloud."},
    };
    /** The update answer's note when the asker has the newest version. */
    public static final String NEWEST_VERSION_NOTE = "You have the newest version.";
    /** The newest app version the update answer (qt=3002) offers. */
    private String mAppVersion = "9.0.0";
    /** The description of the app that the update answer offers along with a newer version, or null for none. */
    private String mAttachment;

    private ContentServerStandIn() throws IOException {
        String[][] books = {
                {"1001", "Stone Garden", "Lin Qiu", "A gardener rebuilds a ruined terrace."},
                {"1002", "River of Lanterns", "Mei Han", "Lanterns float down a river each autumn."},
                {"1003", "The Stone Bridge", "Lin Qiu", "Two villages share one old bridge.", "3", "writing"}, // more chapters to come
                {"1004", "Night Market", "Zhou Yan", "Stories heard at a night market stall."},
                {"1005", "Mountain Letters", "Mei Han", "Letters sent from a mountain school.", "1"}, // chapters 2 and 3 sold
                {"1006", "Salt and Silk", "Zhou Yan", "Traders cross the desert with silk."},
                {"1007", "Garden of Clocks", "Xu Ran", "A clockmaker keeps time for a town."},
        };
        for (String[] b : books) {
            List<String[]> chapters = new ArrayList<String[]>();
            for (int c = 1; c <= 3; c++) {
                String text = b[1] + ", part " + c + ". " + b[3];
                for (int line = 1; "1007".equals(b[0]) && c == 2 && line <= 24; line++) { // a chapter of several pages
                    text += "\nThe clockmaker's hour " + line + ".";
                }
                chapters.add(new String[] {"Chapter " + c, text});
            }
            mBooks.add(new Book(b[0], b[1], b[2], b[3], chapters, b.length > 4 ? Integer.parseInt(b[4]) : chapters.size(), 5,
                    !(b.length > 5 && "writing".equals(b[5]))));
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts the server once and points the app at it. */
    public static synchronized ContentServerStandIn start() throws IOException {
        if (sInstance == null) {
            sInstance = new ContentServerStandIn();
            System.setProperty(SERVER_PROPERTY, sInstance.baseUrl());
        }
        return sInstance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public List<Book> books() {
        return mBooks;
    }

    /** The title of the running server's book of that id, or null. */
    public static synchronized String bookTitle(String id) {
        for (Book book : sInstance == null ? new ArrayList<Book>() : sInstance.mBooks) {
            if (book.id.equals(id)) {
                return book.title;
            }
        }
        return null;
    }

    /** The paths and queries asked so far. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(mRequests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A base URL ending in "/" joined with "/Service" asks for "//Service/...", which reads as a host.
        URI uri = exchange.getRequestURI();
        String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            mRequests.add(path + (query == null ? "" : "?" + query));
        }
        Map<String, String> params = parseQuery(query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String lower = path.toLowerCase(Locale.ROOT);
        try {
            if (lower.startsWith("/cover/")) {
                Book book = find(lower.substring(7).replace(".png", ""));
                reply(exchange, book == null ? 404 : 200, "image/png", book == null ? new byte[0] : cover(book));
            } else if (lower.startsWith("/book/") && "binary".equals(params.get("show"))) {
                Book book = find(lower.substring(6).replace(".txt", "")); // the online reader asks the book's catalogue
                reply(exchange, book == null ? 404 : 200, "application/octet-stream", book == null ? new byte[0] : catalog(book));
            } else if (lower.startsWith("/book/")) {
                Book book = find(lower.substring(6).replace(".txt", ""));
                reply(exchange, book == null ? 404 : 200, "text/plain; charset=utf-8", book == null ? new byte[0]
                        : (PurchaseAnswers.paid() || PurchaseAnswers.bought(book.id, 0) ? book.text : book.textOf(book.free)).getBytes(StandardCharsets.UTF_8));
            } else if (lower.startsWith("/catalog/")) {
                Book book = find(lower.substring(9));
                reply(exchange, book == null ? 404 : 200, "application/octet-stream",
                        book == null ? new byte[0] : catalog(book));
            } else if (lower.startsWith("/chapter/")) {
                String[] parts = path.substring(9).split("/", 2);
                String text = parts.length == 2 ? chapterText(find(parts[0]), URLDecoder.decode(parts[1], "UTF-8")) : null;
                reply(exchange, text == null ? 404 : 200, "application/zip", // the app saves a chapter as a zip and unpacks it
                        text == null ? new byte[0] : zip(parts[1], text.getBytes(StandardCharsets.UTF_8)));
            } else if (AccountAnswers.serves(lower, params)) {
                reply(exchange, 200, AccountAnswers.type(lower), AccountAnswers.answer(this, lower, params));
            } else if (lower.startsWith("/purchase")) {
                reply(exchange, 200, "text/xml; charset=utf-8", PurchaseAnswers.purchase(this, params));
            } else if (ReaderAnswers.servesFeedbackPage(lower)) {
                reply(exchange, 200, "application/octet-stream", ReaderAnswers.feedbackPage(baseUrl(), params));
            } else if (ReaderAnswers.servesUserDo(params)) {
                reply(exchange, 200, "application/octet-stream", ReaderAnswers.userDo(mBooks, params, body));
            } else if (ClubAnswers.serves(body)) {
                reply(exchange, 200, "application/octet-stream", ClubAnswers.join(body));
            } else if (params.containsKey("act")) {
                reply(exchange, 200, "application/octet-stream", answerAct(param(params, "act"), params));
            } else if ("601".equals(params.get("qt"))) {
                reply(exchange, 200, "text/xml; charset=utf-8", session().getBytes(StandardCharsets.UTF_8));
            } else if (lower.startsWith("/poster/")) {
                reply(exchange, 200, "image/png", cover(lower.substring(8).replace(".png", "")));
            } else if (lower.startsWith("/plugin/")) {
                String[] plugIn = findPlugIn(path.substring(8).replace(".zip", ""));
                reply(exchange, plugIn == null ? 404 : 200, "application/zip",
                        plugIn == null ? new byte[0] : plugInFile(plugIn));
            } else if (lower.startsWith("/app/")) {
                reply(exchange, 200, "application/vnd.android.package-archive",
                        zip("AndroidManifest.xml", path.substring(5).getBytes(StandardCharsets.UTF_8)));
            } else if (lower.contains("plugincenter")) {
                reply(exchange, 200, "application/octet-stream", plugIns(param(params, "qt"), intParam(params, "type", 0)));
            } else if (lower.contains("getresourceconfig") && "3002".equals(params.get("qt"))) {
                reply(exchange, 200, "text/xml; charset=utf-8", update(param(params, "version")).getBytes(StandardCharsets.UTF_8));
            } else if (ColorSchemeAnswers.asks(lower, params)) {
                reply(exchange, 200, ColorSchemeAnswers.type(lower), ColorSchemeAnswers.answer(this, lower, params));
            } else if (lower.contains("getresourcedata") && "2001".equals(params.get("qt"))) {
                reply(exchange, 200, "application/octet-stream", PushAnswers.push(this, params));
            } else if (MessageAnswers.serves(lower, params)) {
                reply(exchange, 200, "application/octet-stream", MessageAnswers.answer(params));
            } else if (PurchaseAnswers.asksBought(lower, params)) {
                reply(exchange, 200, "text/xml; charset=utf-8", PurchaseAnswers.bought(this, params));
            } else if (PersonalAnswers.payments(lower, params)) {
                reply(exchange, 200, "application/octet-stream", PersonalAnswers.payments(params));
            } else if (PersonalAnswers.urges(lower, params)) {
                reply(exchange, 200, "application/octet-stream", PersonalAnswers.urge(this, params));
            } else if (PersonalAnswers.ranks(lower, params)) {
                reply(exchange, 200, "application/octet-stream", PersonalAnswers.bookTop(this, params));
            } else if (StoreAnswers.holdsFavorites(lower, params)) {
                reply(exchange, 200, "application/octet-stream", StoreAnswers.favorites(this, params));
            } else if (params.containsKey("qt")) {
                reply(exchange, 200, "application/octet-stream", answerQuery(param(params, "qt"), param(params, "sessionid")));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Book find(String id) {
        for (Book book : mBooks) {
            if (book.id.equals(id)) {
                return book;
            }
        }
        return null;
    }

    private static String param(Map<String, String> params, String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    private static int intParam(Map<String, String> params, String name, int def) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8").toLowerCase(Locale.ROOT), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(key.toLowerCase(Locale.ROOT), value);
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- answers ---------------------------------------------------------------------------

    private byte[] answerAct(String act, Map<String, String> params) {
        if ("1020".equals(act)) { return PersonalAnswers.accountInfo(params); }
        if ("1023".equals(act)) { return GiftAnswers.noviceGift(this); }
        if ("1001".equals(act)) {
            return zoneConfig();
        }
        if ("1019".equals(act)) {
            return slideRecommend();
        }
        if ("7010".equals(act)) { return StoreAnswers.recommend(mBooks, params); }
        if ("7020".equals(act)) { return StoreAnswers.addFavorite(mBooks, params); }
        if ("1025".equals(act)) { return ReaderAnswers.urgeInfo(mBooks, params); }
        if ("1028".equals(act)) { return textPage("Community", ChatAnswers.communityLinks()); }
        if ("1024".equals(act)) { return ChatAnswers.serves(params) ? ChatAnswers.userDetail(baseUrl(), params) : ReaderAnswers.ticketInfo(mBooks, params); }
        if ("6014".equals(act)) { return ReaderAnswers.rewardInfo(params); }
        if ("1015".equals(act)) {
            return signDetail();
        }
        if ("7001".equals(act) && "18".equals(params.get("acttype"))) { return signIn(params); }
        if ("5003".equals(act)) { return searchEntry(); }
        if ("5004".equals(act) && find(param(params, "bookid")) != null) { return bookDetail(find(param(params, "bookid"))); }
        if ("6013".equals(act) && "end".equals(params.get("type"))) { return endRecommendations(find(param(params, "bookid"))); }
        if ("6013".equals(act)) { // the books a reader can pick to recommend
            return bookPage("Recommend", search(param(params, "keyword")), intParam(params, "pi", 1), intParam(params, "ps", 5),
                    listAction("6013", param(params, "keyword")), true, false);
        }
        if ("5005".equals(act)) { return searchFilters(search(param(params, "keyword")), param(params, "author")); }
        if ("5002".equals(act) || params.containsKey("keyword") || params.containsKey("key")) {
            String keyword = params.containsKey("keyword") ? param(params, "keyword") : param(params, "key");
            String author = param(params, "author");
            List<Book> found = new ArrayList<Book>();
            for (Book book : search(keyword)) {
                if (author.isEmpty() || book.author.equals(author)) {
                    found.add(book);
                }
            }
            String more = listAction("5002", keyword);
            if (!author.isEmpty()) {
                more = more.substring(0, more.length() - 1) + "&author=" + encode(author) + ")";
            }
            // the first page carries a link to the filters that narrow the results (readuserdo type 25);
            // a next page holds the list alone, which the app appends to the list shown; with no
            // match the list's caption, which the app shows in its place, says so
            String filters = baseUrl() + "Service/Api.ashx?act=5005&keyword=" + encode(keyword) + "&author=" + encode(author);
            int pi = intParam(params, "pi", 1);
            return bookPage(found.isEmpty() ? "No book matches \"" + keyword + "\"" : "Search", found, pi,
                    intParam(params, "ps", 5), more, false, false, pi > 1 || found.isEmpty() ? new String[0][]
                    : new String[][] {{"Filter", "ndaction:readuserdo(" + filters + ",25)"}});
        }
        if ("5001".equals(act) || "1021".equals(act)) {
            return bookPage("Store", mBooks, intParam(params, "pi", 1), intParam(params, "ps", 5), listAction(act, null), false,
                    "5001".equals(act)); // the store's front page opens with its banner
        }
        Writer w = new Writer(COMMON_ERROR, "unknown act " + act);
        w.writeInt(0);
        return w.finish();
    }

    /** The link that asks for the next page of a list: pi and ps are added by the app. */
    private String listAction(String act, String keyword) {
        String url = baseUrl() + "Service/Api.ashx?act=" + act;
        if (keyword != null) {
            url += "&keyword=" + encode(keyword);
        }
        return "ndaction:readbyte(" + url + ")";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The filters of a search (act=5005): one filter whose options are the authors of the books
     * found, each adding its author to the search; the author asked for is chosen.
     */
    private byte[] searchFilters(List<Book> found, String author) {
        List<String> authors = new ArrayList<String>();
        for (Book book : found) {
            if (!authors.contains(book.author)) {
                authors.add(book.author);
            }
        }
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("5005").writeString("search").writeInt(600).writeString("Author");
        w.writeInt(authors.isEmpty() ? 0 : 1);
        if (!authors.isEmpty()) {
            w.begin();
            w.writeInt(0).writeInt(0); // one option at a time, shown with every form
            w.writeInt(authors.size());
            for (String name : authors) {
                w.begin().writeString(name).writeString("author=" + encode(name)).writeInt(name.equals(author) ? 1 : 0).end();
            }
            w.end();
        }
        w.end();
        return w.finish();
    }

    /** The clock whose date the daily sign-in goes by. */
    public void setClock(Clock clock) {
        mClock = clock;
    }

    /** The daily sign-in (act=7001, acttype=18): 5 coins once a day, then "already signed". */
    private synchronized byte[] signIn(Map<String, String> params) {
        String who = params.containsKey("imei") ? param(params, "imei") : param(params, "sessionid");
        boolean first = mSigned.add(who + "@" + LocalDate.now(mClock));
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("7001").writeString("sign").writeInt(600);
        w.writeString(first ? "Signed in: 5 coins" : "You signed in today already").writeInt(first ? 1 : 2);
        w.writeInt64(first ? 5 : 0).writeString(first ? "coin" : "");
        w.writeInt(0); // no forms
        w.writeInt(0);
        w.writeString("").writeInt(0).writeInt(0).writeInt(0);
        w.end();
        return w.finish();
    }

    /** The search entry (act=5003): one word of each title, each a link that searches it. */
    private byte[] searchEntry() {
        List<String[]> links = new ArrayList<String[]>();
        for (Book book : mBooks) {
            String word = book.title.substring(book.title.lastIndexOf(' ') + 1);
            links.add(new String[] {word, "ndaction:searchbook(" + word + ")"});
        }
        return textPage("Search", links);
    }

    /**
     * A book's Read link, which names the book. The action's argument is decoded once before its URL
     * is read, so the name in that URL is encoded twice.
     */
    String readLink(Book book) {
        return "ndaction:readonline(" + baseUrl() + "book/" + book.id + ".txt?bookname=" + book.title.replace(" ", "%2520")
                + "&bookid=" + book.id + ")";
    }

    /**
     * The books that a book's end screen recommends (act=6013, type=end), in JSON: code 0, full
     * when the book is in the catalogue and finished, and the catalogue's other books, each with
     * its cover and the link to its page.
     */
    private byte[] endRecommendations(Book read) {
        StringBuilder data = new StringBuilder();
        for (Book book : mBooks) {
            if (book != read) {
                data.append(data.length() == 0 ? "" : ",").append("{\"bookId\":").append(json(book.id))
                        .append(",\"bookName\":").append(json(book.title)).append(",\"subtitle\":").append(json(book.author))
                        .append(",\"author\":").append(json(book.author)).append(",\"description\":").append(json(book.intro))
                        .append(",\"imgUrl\":").append(json(baseUrl() + "cover/" + book.id + ".png"))
                        .append(",\"href\":").append(json("ndaction:readbyte(" + baseUrl() + "Service/Api.ashx?act=5004&bookid=" + book.id + ")"))
                        .append("}");
            }
        }
        return ("{\"code\":\"0\",\"full\":" + (read != null && read.finished) + ",\"data\":[" + data + "]}")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The text as a JSON string. */
    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A book's page (act=5004): its links to read, download and shelve it (or buy it and recharge), and list it, then the book. */
    private byte[] bookDetail(Book book) {
        String file = baseUrl() + "book/" + book.id + ".txt";
        String name = book.title.replace(" ", "%20");
        List<String[]> links = new ArrayList<String[]>();
        links.add(new String[] {"Read", readLink(book)});
        if (book.free < book.chapters.size()) { // a book with sold chapters is bought, paid from the reader's coins
            int price = book.price * (book.chapters.size() - book.free);
            links.add(new String[] {"Buy for " + price + " coins", "ndaction:paypandacoin(" + book.id + "," + name + "," + price
                    + "," + baseUrl() + "purchase?bookid=" + book.id + "," + book.id + ")"});
            links.add(new String[] {"Recharge coins", "ndaction:rechargepandacoin()"});
        } else {
            links.add(new String[] {"Download", "ndaction:download(" + file + ",txt," + name + "," + book.id + ")"});
            links.add(new String[] {"Add to shelf", "ndaction:addshelfbook(" + name + "," + file + ")"});
        }
        links.add(new String[] {"Chapters", "ndaction:readuserdo(" + baseUrl() + "catalog/" + book.id + "?bookid=" + book.id
                + "&siteid=1&name=" + name + ",9)"});
        Writer w = pageHead(book.title, 2);
        writeTextForm(w, "", links);
        w.begin();
        w.writeInt(FORM_WIN_MIX).writeString(book.title).writeString("").writeInt(0);
        w.writeString("").writeString("").writeString("");
        w.writeInt64(1).writeInt(1).writeInt(0);
        w.writeInt(1);
        writeRow(w, book, "", false);
        formTail(w, book.title);
        w.end();
        return w.finish();
    }

    private Writer pageHead(String title, int forms) {
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("5001").writeString("store").writeInt(600);
        w.writeString(title).writeString("");
        w.writeInt(forms);
        return w;
    }

    /** A page of one TOP_TXT form: a row a link, its text on the left. */
    private byte[] textPage(String title, List<String[]> links) {
        Writer w = pageHead(title, 1);
        writeTextForm(w, title, links);
        w.end();
        return w.finish();
    }

    private static void writeTextForm(Writer w, String title, List<String[]> links) {
        w.begin();
        w.writeInt(FORM_TOP_TXT).writeString(title).writeString("").writeInt(0);
        w.writeString("").writeString("").writeString("");
        w.writeInt64(links.size()).writeInt(1).writeInt(0);
        w.writeInt(links.size());
        for (int i = 0; i < links.size(); i++) {
            w.begin();
            w.writeString("").writeString(links.get(i)[0]).writeString(links.get(i)[1]);
            w.writeString("").writeString("").writeString("");
            w.writeInt(0).writeString(String.valueOf(i)).writeInt(0).writeString("").writeInt(0);
            w.end();
        }
        formTail(w, title);
    }

    private static void formTail(Writer w, String title) {
        w.writeInt(0); // extension records
        w.writeInt(600).writeString("");
        w.writeString(title).writeString("").writeString("").writeString("").writeString("").writeString("");
        w.end();
    }

    private byte[] answerQuery(String qt, String session) {
        if ("1001".equals(qt)) {
            return personal(session);
        }
        if ("1003".equals(qt)) {
            return favorites();
        }
        Writer w = new Writer(COMMON_ERROR, "unknown query " + qt);
        w.writeInt(0);
        return w.finish();
    }

    /** A new guest session, as the start-up sign-in (qt=601) reads it. */
    private synchronized String session() {
        mSessions++;
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><resultState><code>0</code></resultState>"
                + "<sessionid>guest" + mSessions + "</sessionid></root>";
    }

    /** The books whose title, author or intro holds every word of the keyword. */
    public List<Book> search(String keyword) {
        List<Book> found = new ArrayList<Book>();
        String[] words = keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (Book book : mBooks) {
            String hay = (book.title + " " + book.author + " " + book.intro).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                if (!word.isEmpty() && !hay.contains(word)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                found.add(book);
            }
        }
        return found;
    }

    private byte[] zoneConfig() {
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1001").writeString("store").writeInt(600);
        w.writeInt(1); // one frame
        w.begin();
        w.writeString("Store");
        w.writeInt(2);
        w.begin().writeString("Featured").writeInt(1).writeString(baseUrl() + "Service/Api.ashx?act=5001&pi=1").writeInt(0).end();
        w.begin().writeString("All books").writeInt(2).writeString(baseUrl() + "Service/Api.ashx?act=5002&keyword=").writeInt(0).end();
        w.end();
        w.writeInt(0); // client frames
        w.writeInt(0);
        // the chat socket; the chat rooms (end screen's group chat); the community page; then the helper's private room (the helper's user id; its name), then the invite text
        w.writeString("").writeString("ndaction:chat(list)").writeString("ndaction:readbyte(" + baseUrl() + "Service/Api.ashx?act=1028)")
                .writeString("59;Helper").writeString("");
        w.writeInt(500).writeInt(250); // comment and message length limits
        w.writeInt(1);
        w.begin().writeString("searchurl").writeString("Search").writeString(baseUrl() + "Service/Api.ashx?act=5002").end();
        w.end();
        return w.finish();
    }

    /** The text of the book's chapter named by its file ("1.txt") or its title; none of a sold chapter not bought. */
    private static String chapterText(Book book, String name) {
        if (book == null) {
            return null;
        }
        for (int i = 0; i < book.chapters.size(); i++) {
            String[] chapter = book.chapters.get(i);
            if ((i < book.free || PurchaseAnswers.paid() || PurchaseAnswers.bought(book.id, i + 1)) && (name.equals((i + 1) + ".txt") || name.equals(chapter[0]) || name.equals(chapter[0] + ".txt"))) {
                return chapter[0] + "\n" + chapter[1] + "\n";
            }
        }
        return null;
    }

    /**
     * A book's catalogue: the book (id, title, where its chapters are, payment url, version),
     * one record a chapter (its title numbered; a sold one marked paid, with its price), and the paging record.
     */
    private byte[] catalog(Book book) {
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeInt(1);
        w.begin();
        // the book's first string is the price line of a sold chapter, filled with the chapter's last
        // string ("price_title"); spaces as HTML, since the reader drops the blanks of the line
        w.writeString("{1}<br>This&#32;costs&#32;{0}&#32;coins.&#32;Buy&#32;it?").writeString(book.title).writeString(baseUrl() + "chapter/" + book.id + "/")
                .writeString(book.free < book.chapters.size() ? baseUrl() + "purchase?bookid=" + book.id : "").writeString("1");
        w.writeInt(book.chapters.size());
        for (int i = 0; i < book.chapters.size(); i++) {
            w.begin();
            // the title after its four-character number ("001 "), which the chapter list cuts off
            String price = i < book.free ? "0" : String.valueOf(book.price); // a sold chapter: paid 1, its price
            w.writeString(book.id + "-" + (i + 1)).writeString(String.format(Locale.ROOT, "%03d ", i + 1) + book.chapters.get(i)[0])
                    .writeString(i < book.free ? "0" : "1").writeString((i + 1) + ".txt").writeString(price)
                    .writeString(String.valueOf(i + 1)).writeString(price).writeString(i < book.free ? ""
                            : price + "_" + String.format(Locale.ROOT, "%03d&#32;", i + 1) + book.chapters.get(i)[0].replace(" ", "&#32;"));
            w.end();
        }
        w.writeInt(1);
        w.begin();
        w.writeInt(book.chapters.size()).writeInt(book.chapters.size()).writeInt(1).writeInt(1);
        w.writeString("0").writeString("0").writeInt(0).writeString("").writeInt(0);
        w.writeString("").writeString(baseUrl() + "cover/" + book.id + ".png").writeString("").writeString("");
        w.end();
        w.end();
        w.end();
        return w.finish();
    }

    /** The sign-in calendar: the coins of each day of the week, today's place, signing open. */
    private byte[] signDetail() {
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1015").writeString("sign").writeInt(600);
        w.writeString("5,10,15,20,25,30,50").writeInt(0).writeInt(1);
        w.end();
        return w.finish();
    }

    /** The plug-in center's list: all plug-ins (qt=1001) or those of one type (qt=1002). */
    private byte[] plugIns(String qt, int type) {
        List<String[]> list = new ArrayList<String[]>();
        for (String[] plugIn : mPlugIns) {
            if (!"1002".equals(qt) || Integer.parseInt(plugIn[0]) == type) {
                list.add(plugIn);
            }
        }
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString(qt).writeString("plugin").writeInt(600);
        w.writeInt(list.size());
        for (String[] plugIn : list) {
            w.begin();
            w.writeInt(Integer.parseInt(plugIn[0])).writeString(plugIn[1]).writeString(plugIn[2]).writeString(plugIn[3])
                    .writeString(String.format(Locale.ROOT, "%.1fK", plugInFile(plugIn).length / 1024f))
                    .writeString(baseUrl() + "poster/" + plugIn[2] + ".png")
                    .writeString(baseUrl() + "plugin/" + plugIn[2] + ".zip");
            w.end();
        }
        w.end();
        return w.finish();
    }

    /** The names of the plug-ins offered, in order. */
    public List<String> plugInNames() {
        List<String> names = new ArrayList<String>();
        for (String[] plugIn : mPlugIns) {
            names.add(plugIn[1]);
        }
        return names;
    }

    private String[] findPlugIn(String packageName) {
        for (String[] plugIn : mPlugIns) {
            if (plugIn[2].equals(packageName)) {
                return plugIn;
            }
        }
        return null;
    }

    /** A plug-in's file: a zip of its library (lib<package>.so) or its app package. */
    private static byte[] plugInFile(String[] plugIn) {
        String entry = "1".equals(plugIn[0]) ? "lib" + plugIn[2] + ".so" : plugIn[2] + ".apk";
        return zip(entry, (plugIn[1] + " " + plugIn[3]).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] zip(String entry, byte[] content) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content);
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the newest app version that the update answer offers. */
    public void setAppVersion(String version) {
        mAppVersion = version;
    }

    /** Sets the description of the app that the update answer offers along with a newer version; null for none. */
    public void setAttachment(String description) {
        mAttachment = description;
    }

    /** The update answer: the newest version's package when it is newer than the asker's, else a note. */
    private String update(String version) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><status><code>0</code></status>"
                + "<data><returndata>");
        if (compareVersions(mAppVersion, version) > 0) {
            xml.append("<version>").append(mAppVersion).append("</version><content>Version ").append(mAppVersion)
                    .append(" is out.</content><filelist><file>").append(baseUrl()).append("app/book-")
                    .append(mAppVersion).append(".apk</file></filelist>");
            if (mAttachment != null) {
                xml.append("<attachments><attachment><id>7</id><name>Listen</name><description>").append(mAttachment)
                        .append("</description><package>com.pelnevex.listen</package><version>1.0</version><link>").append(baseUrl())
                        .append("app/listen.apk</link><checked>0</checked></attachment></attachments>");
            }
        } else {
            xml.append("<version>").append(mAppVersion).append("</version><content>").append(NEWEST_VERSION_NOTE).append("</content>")
                    .append("<filelist></filelist>");
        }
        return xml.append("</returndata></data></root>").toString();
    }

    /** Compares dotted versions part by part as numbers; a missing or unreadable part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The home page's sliding recommendations: one entry a book. */
    private byte[] slideRecommend() {
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1019").writeString("home").writeInt(600);
        w.writeInt(mBooks.size());
        for (Book book : mBooks) {
            w.begin();
            w.writeInt64(Long.parseLong(book.id)).writeString(baseUrl() + "cover/" + book.id + ".png")
                    .writeString(book.title).writeString(book.intro)
                    .writeString("ndaction:readbyte(" + baseUrl() + "Service/Api.ashx?act=5004&bookid=" + book.id + ")")
                    .writeInt(1);
            w.end();
        }
        w.end();
        return w.finish();
    }

    /** The favourites list (qt=1003): a guest session holds none. */
    private byte[] favorites() {
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1003").writeString("favorite").writeInt(600);
        w.writeInt(1).writeString("");
        w.writeInt(0); // no entries
        w.writeInt(1);
        w.begin().writeInt(0).writeInt(20).writeInt(1).writeInt(0).end();
        w.end();
        return w.finish();
    }

    /** The personal page of a session: the reader's own id (0 for a guest), name and gender. */
    byte[] personal(String session) {
        String userId = com.pelnevex.book.zone.sessionmanage.task.SignInServer.userId(session);
        Writer w = new Writer(SUCCESS, "");
        w.writeInt(1);
        w.begin();
        w.writeString("1001").writeString("personal").writeInt(600);
        w.writeString(userId == null ? "0" : userId).writeString("guest").writeString(AccountAnswers.name(session))
                .writeInt(AccountAnswers.gender(session));
        w.writeString(baseUrl() + "cover/1001.png").writeString("0").writeString("0");
        for (int i = 0; i < 5; i++) {
            w.writeString("");
        }
        w.writeInt(0).writeInt(0);
        w.writeInt(0).writeInt(0);
        w.end();
        return w.finish();
    }

    /**
     * A store page of one WIN_MIX form listing page pi (from 1) of the books, ps a page, after a
     * TOP_TXT form of the links given; more asks for the next page. A row links to the book's page, or picks the book for a recommendation.
     * With banner, the first page opens with a WIN_AD form: a poster of each of the first two books, turned every 3 seconds.
     */
    private byte[] bookPage(String title, List<Book> books, int pi, int ps, String more, boolean pick, boolean banner, String[]... links) {
        int pageSize = ps <= 0 ? 5 : ps;
        int page = Math.max(1, pi);
        int from = Math.min((page - 1) * pageSize, books.size());
        int to = Math.min(from + pageSize, books.size());
        banner = banner && page == 1;
        Writer w = pageHead(title, (links.length == 0 ? 1 : 2) + (banner ? 1 : 0));
        if (banner) {
            w.begin();
            w.writeInt(FORM_WIN_AD).writeString("").writeString("").writeInt(0);
            w.writeString("").writeString("").writeString("");
            w.writeInt64(2).writeInt(1).writeInt(0);
            w.writeInt(2);
            for (Book book : books.subList(0, 2)) { // title, poster, link, seconds a turn (0: the app's own), fixed height, id
                w.begin().writeString("").writeString(baseUrl() + "poster/banner" + book.id + ".png")
                        .writeString("ndaction:readbyte(" + baseUrl() + "Service/Api.ashx?act=5004&bookid=" + book.id + ")")
                        .writeInt(0).writeInt(0).writeString("banner" + book.id).end();
            }
            formTail(w, "");
        }
        if (links.length > 0) {
            writeTextForm(w, "", java.util.Arrays.asList(links));
        }
        w.begin();
        w.writeInt(FORM_WIN_MIX).writeString(title).writeString("").writeInt(0);
        w.writeString("").writeString("").writeString(more);
        w.writeInt64(books.size()).writeInt(1).writeInt(0);
        w.writeInt(to - from);
        for (Book book : books.subList(from, to)) {
            writeRow(w, book, pick ? "" : "ndaction:readbyte(" + baseUrl() + "Service/Api.ashx?act=5004&bookid=" + book.id + ")", pick);
        }
        w.writeInt(0); // extension records
        w.writeInt(600).writeString("");
        w.writeString(title).writeString("").writeString("")
                .writeString("page " + page + " of " + Math.max(1, (books.size() + pageSize - 1) / pageSize))
                .writeString("").writeString("");
        w.end();
        w.end();
        return w.finish();
    }

    /** One WIN_MIX row of the book. */
    private void writeRow(Writer w, Book book, String href, boolean pick) {
        w.begin();
        w.writeString(baseUrl() + "cover/" + book.id + ".png").writeString(book.title).writeString("")
                .writeString(book.author).writeString(book.intro).writeString("").writeString("")
                .writeString("").writeString("").writeString("").writeString("")
                .writeString(href).writeString(book.id);
        for (int i = 0; i < 3; i++) {
            w.writeString("");
        }
        w.writeInt(0).writeInt(0).writeInt(0).writeInt(0);
        w.writeString("").writeString("").writeString("").writeString("");
        w.writeInt(0).writeInt(0).writeInt(pick ? 1 : 0).writeString("");
        w.end();
    }

    /** A cover: a PNG of one solid colour taken from the book id. */
    static byte[] cover(Book book) {
        return cover(book.id);
    }

    /** A PNG of one solid colour taken from the id. */
    static byte[] cover(String id) {
        int w = 60;
        int h = 80;
        int rgb = (id.hashCode() * 0x9E3779B1) & 0xffffff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    /**
     * Writes an answer: the head (result, message), then records; a record is its byte length
     * and its fields. finish() closes with an empty toast list.
     */
    static final class Writer {
        private final List<ByteArrayOutputStream> stack = new ArrayList<ByteArrayOutputStream>();

        Writer(int result, String message) {
            stack.add(new ByteArrayOutputStream());
            writeInt(result);
            writeString(message);
        }

        private ByteArrayOutputStream top() {
            return stack.get(stack.size() - 1);
        }

        Writer writeInt(int v) {
            ContentServerStandIn.writeInt(top(), v);
            return this;
        }

        Writer writeInt64(long v) {
            writeInt((int) (v >>> 32));
            return writeInt((int) v);
        }

        Writer writeString(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            writeInt(b.length);
            top().write(b, 0, b.length);
            return this;
        }

        Writer begin() {
            stack.add(new ByteArrayOutputStream());
            return this;
        }

        Writer end() {
            ByteArrayOutputStream record = stack.remove(stack.size() - 1);
            writeInt(record.size());
            top().write(record.toByteArray(), 0, record.size());
            return this;
        }

        byte[] finish() {
            writeInt(0);
            return top().toByteArray();
        }
    }
}
