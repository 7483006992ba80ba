package com.valravio.android.page;

/**
 * Runnable that only calls TalkPage.updateMenu, so the menu update can be posted or run as a
 * separate task.
 */
final class UpdateMenuRunnable implements Runnable {
    final TalkPage page;

    UpdateMenuRunnable(final TalkPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        this.page.updateMenu();
    }
}
