package domain.model

import androidx.compose.runtime.saveable.Saver

import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.nullable

// Saves AiCreationData as a JSON string; restoring yields null for a JSON null.
val aiCreationDataSaver = Saver<AiCreationData, String>(
    save = { Json.encodeToString(AiCreationData.serializer(), it) },
    restore = { Json.decodeFromString(AiCreationData.serializer().nullable, it) })
