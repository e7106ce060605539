package com.alnevio.online.fragment;

/**
 * Redraws the room list on the main thread after the group list changed.
 */
class RoomListRefreshTask implements Runnable {
    final ListRoomFragment fragment;

    RoomListRefreshTask(ListRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.roomAdapter != null)
            fragment.roomAdapter.notifyDataSetChanged();
    }
}
