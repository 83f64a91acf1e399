/*
 * Provider that prepares a licence by appending any non-null token to its acquisition URL, which
 * changes the licence itself.
 */
package ag.obraria.avvplayer.player.drm.provider

import ag.obraria.avvplayer.player.drm.AVVDrmLicence

class DrmProviderVerimatrix : DrmProvider {
    override val type: String = "verimatrix"

    override fun prepareLicence(licence: AVVDrmLicence, token: String?) {
        if (token != null) {
            licence.licenceAcquisitionUrl += token
        }
    }
}
