// Stand-in for the BJCA SDK's EnvType (cn.org.bjca.sdk.core, vendor AAR): the service environment.
package cn.org.bjca.sdk.core.values;

public enum EnvType {
    INTEGRATE
}
