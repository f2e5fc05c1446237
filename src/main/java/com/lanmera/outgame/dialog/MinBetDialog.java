/*
 * Shows minimum-bet choices in a three-column grid. When a choice passes the balance check, sends
 * a change request for the current room and closes.
 */
package com.lanmera.outgame.dialog;

import a.a.d.b_2;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanmera.core.GameConfig;
import com.lanmera.network.events.ServerEventHub;
import com.lanmera.core.util.BalanceUtils;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.game.MinBetAdapter;
import com.lanmera.outgame.view.game.MinBetItem;
import com.lanmera.outgame.view.game.OnMinBetSelectedListener;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class MinBetDialog extends BaseDialog implements OnMinBetSelectedListener {

    public MinBetDialog(Context context, List<MinBetItem> items) {
        super(context, context.getString(R.string.change_bet));

        inflateContent(R.layout.dialog_change_min_bet);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        MinBetAdapter adapter = new MinBetAdapter(items);
        adapter.setOnMinBetSelectedListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onMinBetSelected(MinBetItem item) {
        int minBet = item.minBet;
        // Negative amounts and picks that the balance check rejects are ignored and leave the
        // dialog open. A bet of 0 passes the sign test and still goes through the balance check.
        if (minBet >= 0 && BalanceUtils.hasEnoughMoney(ServerEventHub.getInstance().getConnection().h(), minBet)) {
            com.e.b.a.a.f data = new com.e.b.a.a.f();
            data.a("b", minBet);

            sendRequest(new a.a.f.c("cb", data, findCurrentBuddy()));

            dismiss();
        }
    }

    /**
     * Looks up by the room id from GameConfig, so a request goes to whatever room is current when
     * the pick is made.
     */
    private b_2 findCurrentBuddy() {
        return ServerEventHub.getInstance().getConnection().b(GameConfig.getInstance().getCurrentRoomId());
    }

    public void sendRequest(a.a.f.f ext) {
        ServiceHub.getInstance().getBus().send(ext);
    }
}
