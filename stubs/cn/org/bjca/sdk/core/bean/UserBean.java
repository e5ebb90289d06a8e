// Stand-in for the BJCA SDK's UserBean (cn.org.bjca.sdk.core, vendor AAR): the user-info answer as
// parsed with Gson; endTime is "yyyy-MM-dd HH:mm:ss".
package cn.org.bjca.sdk.core.bean;

public class UserBean {

    private String status;
    private boolean existsStamp;
    private String endTime;

    public String getStatus() {
        return status;
    }

    public boolean isExistsStamp() {
        return existsStamp;
    }

    public String getEndTime() {
        return endTime;
    }
}
