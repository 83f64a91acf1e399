/*
 * Signs in through the API, sending a fixed string and the device's manufacturer-model name. On
 * success it stores the returned token under ott_token.
 */
package us.rensatia.domain.login

import android.os.Build
import ott.api.OTTApi
import us.rensatia.core.storage.OTTKeyValueStore

class TCHLoginUseCaseImpl(private val api: OTTApi, private val keyValueStore: OTTKeyValueStore) :
    TCHLoginUseCase {

  override suspend fun invoke(email: String, password: String): Result<Unit> {
    val ret = api.login(email, password, "10.0.1", "${Build.MANUFACTURER}-${Build.MODEL}")
    if (ret.isSuccess) {
      // A null token is saved as an empty string.
      keyValueStore.putString("ott_token", ret.getOrThrow().token ?: "")
      return Result.success(Unit)
    }
    return Result.failure(ret.exceptionOrNull()!!)
  }
}
