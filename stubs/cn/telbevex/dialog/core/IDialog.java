/* Stand-in for the dialog library cn.telbevex.dialog.core. */
package cn.telbevex.dialog.core;

public interface IDialog {

    void show();

    void dismiss();
}
