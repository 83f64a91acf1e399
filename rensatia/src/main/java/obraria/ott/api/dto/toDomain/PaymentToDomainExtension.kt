/*
 * Converts video payment DTOs into the domain's payment variants, choosing Free, Register or Pay
 * from the numeric id. Only the Pay variant carries entitlements, and each one is mapped field by
 * field with missing strings turned into empty ones.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.content.video.OttVideoPayment
import obraria.ott.api.domain.content.video.OttVideoPaymentEntitlement
import obraria.ott.api.dto.content.video.payment.DtoVideoPayment
import obraria.ott.api.dto.content.video.payment.DtoVideoPaymentEntitlement

internal fun DtoVideoPaymentEntitlement.toDomain(): OttVideoPaymentEntitlement {
    return OttVideoPaymentEntitlement(
        name = name ?: "",
        entitlement = entitlement ?: "",
        price = price ?: "",
        type = type ?: "",
        tag = tag ?: ""
    )
}

internal fun DtoVideoPayment.toDomain(): OttVideoPayment {
    // 1 = free, 2 = register, 3 = pay; anything else is treated as free
    return when (id) {
        2 -> {
            OttVideoPayment.Register(
                name = name ?: ""
            )
        }
        3 -> {
            OttVideoPayment.Pay(
                name = name ?: "",
                entitlements = entitlements?.map(DtoVideoPaymentEntitlement::toDomain) ?: emptyList()
            )
        }
        else -> {
            // A null id also lands here, so a payment with no id is Free.
            OttVideoPayment.Free(
                name = name ?: ""
            )
        }
    }
}
