/*
 * Declares an A/B-test switch named ng_feature_http_encrypt_config whose default JSON turns
 * encryption on. Its companion exposes the resolved needEncrypt flag, which EncryptInterceptor
 * reads.
 */
package team.opay.pay.security.intercept

import org.json.JSONObject
import team.opay.pay.envconfigapi.ConfigStorage
import team.opay.swarmfoundation.contacts.ABTestSwitcher
import team.opay.swarmfoundation.data.ICombinationDataGenerator
import unnamed.ServiceLocator

class HttpEncryptConfig : ABTestSwitcher<HttpEncryptConfig>() {

    val needEncrypt: Boolean = true

    override fun featureName(): String {
        return "ng_feature_http_encrypt_config"
    }

    override fun defaultValue(): JSONObject {
        return JSONObject().apply {
            put("needEncrypt", needEncrypt)
        }
    }

    override fun getValue(): HttpEncryptConfig {
        return super.get()
    }

    companion object{

        /**
         * Computed once on first access, so later changes to the switch are not seen while the
         * process lives. A missing service, switcher or value falls back to true.
         */
        val isNeedEncrypt by lazy {
            val generator = ServiceLocator.loadService(ICombinationDataGenerator::class.java)
            val abSwitcher = generator?.getABSwitcher(HttpEncryptConfig::class.java)
            val encryptConfig = abSwitcher?.getValue()
            val value = encryptConfig?.needEncrypt?: true
            ConfigStorage.instance.isDebug2()
            value
        }
    }
}
