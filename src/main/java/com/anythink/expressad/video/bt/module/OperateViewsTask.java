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
    final OperateViewsManager outer;
    final Campaign info;

    OperateViewsTask(OperateViewsManager manager, Campaign campaign) {
        this.outer = manager;
        this.info = campaign;
    }

    @Override
    public final void run() {
        try {
            ShowRecordDao dao = ShowRecordDao.getInstance(DatabaseHelper.getInstance(GlobalContext.getInstance().getContext()));
            if (dao != null) {
                if (!dao.exists(this.info.getCampaignId())) {
                    ShowRecord record = new ShowRecord();
                    record.setId(this.info.getCampaignId());
                    record.setFirstLimit(this.info.getFirstLimit());
                    record.setSecondLimit(this.info.getSecondLimit());
                    // Counts are reset before the show count is set, so a new record starts at
                    // exactly one show.
                    record.resetCounts();
                    record.setShowCount(1);
                    record.setTimestamp(System.currentTimeMillis());
                    dao.insert(record);
                } else {
                    // A campaign already on record only has its count raised; its stored limits
                    // and timestamp stay as first written.
                    dao.increaseShowCount(this.info.getCampaignId());
                }
            }

            // This runs even when the DAO is null, but is skipped if the database step throws.
            OperateViewsManager.onCampaignShown(this.info.getUnitId(), this.info);
        } catch (Throwable e) {
            Logger.error("OperateViews", e.getMessage(), e);
        }

    }
}
