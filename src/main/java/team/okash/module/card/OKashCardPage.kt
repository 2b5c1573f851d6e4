/*
 * The card screens that OKashCardContainerActivity can open.
 */
package team.okash.module.card

import java.io.Serializable

enum class OKashCardPage : Serializable {
    ADD_CARD,
    CARD_LIST,
    BIND_CARD
}
