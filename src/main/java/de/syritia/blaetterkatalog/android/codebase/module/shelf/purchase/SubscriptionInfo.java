/*
 * Root of the subscription-info reply: a list of groups that starts out empty rather than null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionInfo {
    private List<SubscriptionInfoGroup> groups = new ArrayList();

    public List<SubscriptionInfoGroup> getGroups() {
        return this.groups;
    }
}
