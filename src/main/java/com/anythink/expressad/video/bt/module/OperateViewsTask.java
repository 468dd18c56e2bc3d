/*
 * Counts one display of a campaign in a persistent show-record store, then reports the campaign to
 * the manager under its unit id. The store step inserts a new record with a count of 1 or
 * increments the existing one, and the report always follows it. Any Throwable is caught and
 * logged, so a failed store step also skips the report.
 */
package com.anythink.expressad.video.bt.module;

import com.anythink.expressad.foundation.core.GlobalContext;
import com.anythink.expressad.foundation.db.DatabaseHelper;
import com.anythink.expressad.foundation.db.ShowRecordDao;
import com.anythink.expressad.foundation.entity.Campaign;
import com.anythink.expressad.foundation.entity.ShowRecord;
import com.anythink.expressad.foundation.util.Logger;

/**
 * Stores or updates the show record of a campaign, then hands the campaign back to the manager.
 */
final class OperateViewsTask implements Runnable {
    final OperateViewsManager manager;
    final Campaign campaign;

    OperateViewsTask(OperateViewsManager manager, Campaign campaign) {
        this.manager = manager;
        this.campaign = campaign;
    }

    @Override
    public final void run() {
        try {
            ShowRecordDao dao = ShowRecordDao.getInstance(DatabaseHelper.getInstance(GlobalContext.getInstance().getContext()));
            if (dao != null) {
                // The campaign id is the record key, so a second display updates the row instead
                // of adding a duplicate.
                if (!dao.exists(this.campaign.getCampaignId())) {
                    ShowRecord record = new ShowRecord();
                    record.setId(this.campaign.getCampaignId());
                    record.setFirstLimit(this.campaign.getFirstLimit());
                    record.setSecondLimit(this.campaign.getSecondLimit());
                    // Counters are cleared before the show count is set, so a new record starts at
                    // exactly one display.
                    record.resetCounts();
                    record.setShowCount(1);
                    record.setTimestamp(System.currentTimeMillis());
                    dao.insert(record);
                } else {
                    dao.increaseShowCount(this.campaign.getCampaignId());
                }
            }

            // Runs even when no store is available, so the report does not depend on the count
            // being saved.
            OperateViewsManager.onCampaignShown(this.campaign.getUnitId(), this.campaign);
        } catch (Throwable e) {
            Logger.error("OperateViews", e.getMessage(), e);
        }

    }
}
