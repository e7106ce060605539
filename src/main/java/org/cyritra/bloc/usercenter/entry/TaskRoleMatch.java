/*
 * Role match upload result; when built with forceSuccess set, isSuccess returns true whatever the
 * server code.
 */
package org.cyritra.bloc.usercenter.entry;

public class TaskRoleMatch extends BaseResponse {
    private boolean forceSuccess = false;
    public TaskRoleMatch() {
    }

    public TaskRoleMatch(boolean forceSuccess) {
        this.forceSuccess = forceSuccess;
    }

    @Override
    public boolean isSuccess() {
        return forceSuccess || super.isSuccess();
    }
}
