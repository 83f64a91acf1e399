package com.drabelix.sinclairapi.account

import retrofit2.Call

/**
 * Api calls relating to Account Creations
 */
interface AccountCreation {

    /**
     * @return The call that you have to enqueue. The callback methods of the [Call.enqueue] will run on Main Thread.
     */
    fun subscribedToNewsletter(path: String?,
                               apiKey: String,
                               email: String?): Call<Void>?

}
