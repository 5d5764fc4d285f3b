package data.remoteconfig.json

import kotlinx.serialization.Serializable

/** Основные типы идентификаторов подписки в настройках офферов. */
@Serializable
enum class identifierType {
    /**
     * Constant names are the serialized values, so renaming one breaks decoding.
     */
    notDefined, weekly, yearly, monthly
}
