package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.config.settings.payment.OttPaymentCurrency
import obraria.ott.api.domain.config.settings.payment.OttPaymentGroup
import obraria.ott.api.domain.config.settings.payment.OttPaymentPackage
import obraria.ott.api.domain.config.settings.payment.OttPaymentPackageId
import obraria.ott.api.domain.config.settings.payment.OttPaymentPackageTranslationKeys
import obraria.ott.api.domain.config.settings.payment.OttPaymentProvider
import obraria.ott.api.dto.config.settings.payment.DtoPaymentGroup
import obraria.ott.api.dto.config.settings.payment.DtoPaymentPackage
import obraria.ott.api.dto.config.settings.payment.DtoPaymentProvider

/**
 * The provider's type is kept as its type, and missing group or package lists become empty lists.
 */
fun DtoPaymentProvider.toDomain(): OttPaymentProvider {
    return OttPaymentProvider(
        type = this.type ?: "",
        groups = this.groups
            ?.map(DtoPaymentGroup::toDomain) ?: emptyList(),
        packages = this.packages
            ?.map(DtoPaymentPackage::toDomain) ?: emptyList()
    )
}

/**
 * A group with no id gets 0, which a caller cannot tell apart from a real id of 0.
 */
fun DtoPaymentGroup.toDomain(): OttPaymentGroup {
    return OttPaymentGroup(
        id = this.id ?: 0,
        title = this.title ?: ""
        )
}

/**
 * Every missing field gets a default, so the domain package is never null: strings become empty,
 * flags become false, group becomes 0 and lists become empty. The currency, the per-store ids and
 * the translation keys are always built, even when their source object is absent, so callers read
 * empty strings and never hit null.
 */
fun DtoPaymentPackage.toDomain(): OttPaymentPackage {
    return OttPaymentPackage(
        name = this.name ?: "",
        type = this.type ?: "",
        price = this.price.orEmpty(),
        currency = OttPaymentCurrency(
            name = this.currency?.name ?: "",
            isoCode = this.currency?.isoCode ?: "",
            symbol = this.currency?.symbol ?: ""
        ),
        tag = this.tag ?: "",
        offerTags = this.offerTags ?: emptyList(),
        isActive = this.isActive ?: false,
        isVip = this.isVip ?: false,
        isGiftable = this.isGiftable ?: false,
        recommended = this.recommended ?: false,
        group = this.group ?: 0,
        id = OttPaymentPackageId(
            provider = this.id?.provider ?: "",
            google = this.id?.google ?: "",
            apple = this.id?.apple ?: "",
            roku = this.id?.roku ?: "",
            fireTv = this.id?.fireTv ?: "",
            samsung = this.id?.samsung ?: ""
        ),
        translationKeys = OttPaymentPackageTranslationKeys(
            title = this.translationKeys?.title ?: "",
            subtitle = this.translationKeys?.subtitle ?: "",
            chooseButton = this.translationKeys?.chooseButton ?: "",
            pricePeriod = this.translationKeys?.pricePeriod ?: "",
            priceDescription = this.translationKeys?.priceDescription ?: "",
            captureQuestion = this.translationKeys?.captureQuestion ?: "",
            benefits = this.translationKeys?.benefits.orEmpty()
        ),
        portals = this.portals ?: emptyList()
    )
}
