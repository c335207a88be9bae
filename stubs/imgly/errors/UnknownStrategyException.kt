/* Stands in for the img.ly editor SDK's UnknownStrategyException. */
package errors

class UnknownStrategyException(message: String) : RuntimeException(message)
