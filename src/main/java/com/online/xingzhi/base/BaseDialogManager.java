/*
 * Wraps an AlertDialog for callers without an activity of their own. Because it extends
 * EventDispatcher, subclasses can report dialog results to listeners.
 */
package com.online.xingzhi.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

import org.firefox.event.EventDispatcher;

/*基础的alertdialog 类  非Actuvity 调用dialog的控制类 */
public class BaseDialogManager extends EventDispatcher {
    protected Context context;
    protected AlertDialog dlg;
    protected Window window;

    public BaseDialogManager(Context context) {
        this.context = context;
        this.dlg = new AlertDialog.Builder(context).create();
        this.window = dlg.getWindow();
        // The dialog is not cancelable, so the back key and outside taps leave it open. Callers
        // must close it with DismissDialog.
        dlg.setCancelable(false);
    }

    public void ShowDialog() {
        this.dlg.show();
    }

    public void DismissDialog() {
        if (this.dlg != null && this.dlg.isShowing())
            this.dlg.dismiss();
    }

}
