/*
 * Role attribute upload result; when built with forceSuccess set, isSuccess returns true whatever
 * the server code.
 */
package org.cyritra.bloc.usercenter.entry;

public class TaskRoleAttr extends BaseResponse {
    private boolean forceSuccess = false;

    public TaskRoleAttr() {
    }

    public TaskRoleAttr(boolean forceSuccess) {
        this.forceSuccess = forceSuccess;
    }

    @Override
    public boolean isSuccess() {
        return forceSuccess || super.isSuccess();
    }
}
