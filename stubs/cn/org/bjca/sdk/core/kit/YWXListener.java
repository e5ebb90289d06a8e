// Stand-in for the BJCA SDK's result callback (cn.org.bjca.sdk.core, vendor AAR).
package cn.org.bjca.sdk.core.kit;

public interface YWXListener {

    /** result is JSON: {"status":"0" on success or "1","message":"...", plus the call's data}. */
    void callback(String result);
}
