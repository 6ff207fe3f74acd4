package com.dravito.digitalsignature;

import com.github.gcacace.signaturepad.views.SignaturePad;

/**
 * All three callbacks are empty. Signing events trigger nothing here.
 */
public final class Make_Signature$SignedListener implements SignaturePad.OnSignedListener {
    @Override
    public void onStartSigning() {
    }

    @Override
    public void onSigned() {
    }

    @Override
    public void onClear() {
    }
}
