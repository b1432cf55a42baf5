/*
 * Stores the channel id from the first comma field. For channel "2", it also stores a user code
 * and a pay code taken directly from the following plain fields.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.booklib.log.StringUtil;

final class UnicomPayAction implements ActionParamHandler {

    @Override
    public void fillParams(NdActionUrl actionUrl, String actionValue) {

        if (!StringUtil.isBlank(actionValue)) {
            final String[] strs = TextUtils.split(actionValue, ",");
            if (strs != null && strs.length > 0) {
                String pid = UrlUtil.normalize(strs[0]);
                actionUrl.putParam("rechargepandacoin_pid", pid);
                // Both codes need three fields, so "2,u" stores only the channel id, while "2,u,p"
                // stores all three values.
                if ("2".equals(pid) && strs.length >= 3) {
                    actionUrl.putParam("unicom_user_code",
                            UrlUtil.normalize(strs[1]));
                    actionUrl.putParam("unicom_pay_code",
                            UrlUtil.normalize(strs[2]));
                }
            }
        }
    }

}
