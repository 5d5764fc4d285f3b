/*
 * One event parameter; the value's runtime type decides how Firebase stores it.
 */
package data.events

data class ParameterObject(val parameterKey: String, val parameterValue: Any)
