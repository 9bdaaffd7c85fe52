/* Stand-in for the dialog library cn.telbevex.dialog.core: a plain loading dialog. */
package cn.telbevex.dialog.core;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogBuilder {
    private final LoadingDialog dialog;

    private DialogBuilder(Context context) {
        dialog = new LoadingDialog(context);
    }

    public static DialogBuilder loadingDialog0(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    public IDialog create() {
        return dialog;
    }

    private static class LoadingDialog extends ProgressDialog implements IDialog {
        LoadingDialog(Context context) {
            super(context);
        }
    }
}
