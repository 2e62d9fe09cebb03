package com.dalnorix.gxtv.library.dlna;

import android.content.DialogInterface;

class DisconnectOkListener implements DialogInterface.OnClickListener {
    final ConnectionCheckThread owner;

    DisconnectOkListener(ConnectionCheckThread owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.activity.dialog != null && owner.activity.dialog.isShowing()) {
            owner.activity.dialog.dismiss();
        }
    }
}
