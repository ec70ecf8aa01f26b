/*
 * Holds a proxy's address and port, both kept as strings; nothing here parses or checks them.
 */
package com.pelveno.biz.model;

public class ProxyInfo {
	private String proxyIpAddress;
	private String proxyPort;
    public String getProxyIpAddress() {
        return proxyIpAddress;
    }
    public String getProxyPort() {
        return proxyPort;
    }
    public void setProxyIpAddress(String proxyIpAddress) {
        this.proxyIpAddress = proxyIpAddress;
    }
    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }
}
