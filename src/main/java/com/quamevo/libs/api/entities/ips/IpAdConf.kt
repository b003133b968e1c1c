package com.quamevo.libs.api.entities.ips

import java.math.BigDecimal

/**
 * An ad position's config, as the ad-config server sends it.
 */
sealed class IpAdConf {

    /**
     * Sealed, so a when over Reward covers Obtain and Extract without an else.
     */
    sealed class Reward : IpAdConf() {

        /**
         * The balance screen: the balance, the reward for one more video, and the balance that
         * allows extraction.
         */
        class Obtain(val amount: BigDecimal, val price: BigDecimal, val threshold: BigDecimal) : Reward()

        /**
         * The extraction screen: the balance, a description, and help text with `<br>` breaks.
         */
        class Extract(val amount: BigDecimal, val desc: String?, val help: String?) : Reward()
    }
}
