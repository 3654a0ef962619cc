// Stands in for the library's filter of logs by tag.
package logs

class LogFilter(val tag: String)
