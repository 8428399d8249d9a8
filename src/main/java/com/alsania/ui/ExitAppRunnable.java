/*
 * When run, calls the static BaseActivity.exit(); the host field plays no part.
 */
package com.alsania.ui;

class ExitAppRunnable implements Runnable {
    final ExitDialogListener host;

    ExitAppRunnable(ExitDialogListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        BaseActivity.exit();
    }
}
