/*
 * Shows messages as popup windows. The showtoast action displays one NdPopupWindow for its url
 * over the activity's decor view, using whatever callback was set beforehand. The static helpers
 * take lists of message strings from a caller, from XML child elements or from a JSON array. They
 * pass these lists to ToastChainRunner or ShowToastHandler for display.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class ShowToastNdAction extends NdAction
{
    /**
     * Given to each popup as its listener; stays null unless setCallback ran before the action.
     */
    private ToastChainCallback callback;

    @Override
    protected int handle(NdActionUrl ndUrl, ActionMessageHandler handler, boolean queue) {
        super.handle(ndUrl, handler, queue);
        showToast(getActivity(), ndUrl);
        return 0;
    }

    @Override
    protected int handleWebView(WebView webView, NdActionUrl ndUrl, ActionMessageHandler handler) {
        super.handleWebView(webView, ndUrl, handler);
        showToast(getActivity(), ndUrl);
        return 0;
    }

    public final void setCallback(ToastChainCallback cb)
    {
        this.callback = cb;
    }

    private void showToast(final Activity mainActivity, final NdActionUrl ndUrl) {
        if (mainActivity != null && ndUrl != null) {
            NdPopupWindow window = new NdPopupWindow(mainActivity, ndUrl);
            window.setListener(this.callback);

            // An embedded child activity uses its parent's decor view instead of its own window.
            View view = mainActivity.isChild() ? mainActivity.getParent().getWindow().getDecorView() : mainActivity.getWindow()
                    .getDecorView();
            window.showAt(view);
        }
    }

    @Override
    public String getActionName()
    {
        return "showtoast";
    }
    
    /**
     * Does nothing for a null or empty list; otherwise the runner is created with the list, flag
     * and cb and starts with showNextToast.
     */
    public static void showToasts(Activity activity, ArrayList<String> list,
            boolean showReponseMessage, ShowToastFinishCallback cb)
    {
        if (list == null || list.size() <= 0) {
            return;
        }

        ToastChainRunner runner = new ToastChainRunner(
                activity, list, showReponseMessage, cb);
        runner.showNextToast();
    }
    
    /**
     * Collects the trimmed text of the first child node of each subNode element under root; any
     * exception while reading is logged and then nothing is shown.
     */
    public static void showToastsFromXml(
            Element root, String subNode, boolean showReponseMessage)
    {
        if (root == null || TextUtils.isEmpty(subNode)) {
            return;
        }
        try {
            ArrayList<String> list = new ArrayList<String>();

            List<Element> subNodeList = XmlUtil.getChildElements(root, subNode);
            if (subNodeList != null && subNodeList.size() > 0) {
                for (Element element : subNodeList) {
                    if (element != null) {
                        list.add(element.getChildNodes().item(0)
                                .getNodeValue().trim());
                    }
                }
                showToastList(list, showReponseMessage);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void showToastsFromJson(JSONObject json) {
        try {
            if (json != null) {
                ArrayList<String> toastList = new ArrayList<String>();

                // Reads the pandatoastlist array; a missing key throws JSONException, which the
                // empty catch ignores.
                JSONArray jsonArray = json.getJSONArray("pandatoastlist");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        toastList.add(jsonArray.get(i).toString().trim());
                    }
                    showToastList(toastList, true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The handler runs on the main looper and gets its first message after a 500 ms delay, so
     * callers on any thread can use this.
     */
    private static void showToastList(ArrayList<String> list, boolean showReponseMessage) {
        final ShowToastHandler handler = new ShowToastHandler(
                Looper.getMainLooper(), list, showReponseMessage);
        handler.sendEmptyMessageDelayed(0, 500);
    }
}
