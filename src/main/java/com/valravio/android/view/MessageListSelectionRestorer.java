/*
 * Last step of the restore: scrolls the list so the saved item sits at its saved top offset, as it
 * did before the load.
 */
package com.valravio.android.view;

final class MessageListSelectionRestorer implements Runnable {

    final MessageListRestoreStep parent;
    final int position;

    MessageListSelectionRestorer(MessageListRestoreStep parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            parent.parent.listView.setSelectionFromTop(position, parent.top);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
