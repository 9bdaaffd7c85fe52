/*
 * Shows a loading dialog while an MD5 check runs: start shows it and complete dismisses it.
 */
package cn.telbevex.http.upload;

import android.content.Context;

import cn.telbevex.dialog.core.DialogBuilder;
import cn.telbevex.dialog.core.IDialog;

public class DefaultOnMd5CheckListener implements OnMd5CheckListener {
    private IDialog dialog;

    public DefaultOnMd5CheckListener(Context context) {
        // Built once here, so every start and complete call acts on this same dialog instance.
        dialog = DialogBuilder.loadingDialog0(context)
                .setMessage("正在进行秒传检测...")
                .create();
    }

    @Override
    public void start() {
        dialog.show();
    }

    @Override
    public void complete() {
        dialog.dismiss();
    }
}
