/*
 * Flattens a list of backup shares into five parallel string lists, one entry per share at the
 * same index in each list, under the action name CheckBackupShares.
 */
package cylelor.logic.tools.cubeos.actions;

import cylelor.model.backupdata.BackupShare;

import java.util.ArrayList;
import java.util.List;

public class CheckBackupShares {
    public static final CubeOSActionNames actionName = CubeOSActionNames.CHECK_BACKUP_SHARES;

    protected List<String> names;
    protected List<String> identifiers;
    protected List<String> urls;
    protected List<String> users;
    protected List<String> pwds;

    /**
     * A null list throws NullPointerException; an empty one leaves all five lists empty. The lists
     * are filled through the getters, which return the live fields.
     */
    public CheckBackupShares(List<BackupShare> shares) {
        this.names = new ArrayList<>();
        this.identifiers = new ArrayList<>();
        this.urls = new ArrayList<>();
        this.users = new ArrayList<>();
        this.pwds = new ArrayList<>();
        if(!shares.isEmpty()) {
            for(BackupShare share : shares) {
                // The id is stored as its toString text, keeping identifiers aligned index by
                // index with the other four lists.
                this.getIdentifiers().add(share.getId().toString());
                this.getNames().add(share.getName());
                this.getUrls().add(share.getUrl());
                this.getUsers().add(share.getUser());
                this.getPwds().add(share.getPwd());
            }
        }
    }

    public String getActionName() {
        return this.actionName.getName();
    }
    public List<String> getNames() {
        return names;
    }

    public List<String> getIdentifiers() {
        return identifiers;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<String> getUsers() {
        return users;
    }

    public List<String> getPwds() {
        return pwds;
    }
}
