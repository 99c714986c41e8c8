package com.zenlador.ui.event;

/**
 * Posted after a friend group was deleted (isDelete) or created; gid and title name the group.
 */
public class DeleteOrAddGroupEvent {
    public boolean isDelete;
    public String gid;
    public String title;

    /**
     * isDelete false means the group was just created; gid and title name it.
     */
    public DeleteOrAddGroupEvent(boolean isDelete, String gid, String title) {
        this.isDelete = isDelete;
        this.gid = gid;
        this.title = title;
    }

    public String getGid() {
        return gid;
    }
}
