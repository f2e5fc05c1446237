package com.lanmera.base.activity;

import com.lanmera.core.text.NumberFormatter;
import com.lanmera.e.uservariables.model.UserVariables;

class UserVariablesUpdater implements Runnable {
    final BaseHomeActivity activity;
    final UserVariables data;

    UserVariablesUpdater(BaseHomeActivity activity, UserVariables data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Chips and balance are formatted before being handed to setBalances. Then avatar, title and
        // progress are set from the same data.
        BaseHomeActivity.setBalances(NumberFormatter.format(data.chips),
                NumberFormatter.format(data.balance), activity);
        activity.loadAvatar(data.name);
        activity.setLevelTitle(data.title);
        activity.setProgress(data.experience, data.bonusExp);
    }
}
