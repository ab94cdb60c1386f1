/*
 * Holds the current role's server and role ids and names; setRole replaces all four at once, and
 * every getter returns null until setRole has run.
 */
package org.cyritra.bloc.usercenter.data;

/**
 * The signed-in player's role as the bloc pages take it.
 */
public class UserBase {
    private String serverId;
    private String roleId;
    private String roleName;
    private String serverName;

    /**
     * The parameter order is server id, server name, role id, role name, which differs from the
     * field order, so callers must follow the signature.
     */
    public void setRole(String serverId, String serverName, String roleId, String roleName) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }
}
