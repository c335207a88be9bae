/*
 * Holds a mutable result code and status, which start as 0 and ResultType.SUCCESS.
 */
package status

class ResultState(){

    var code: Int = 0
    var status: ResultType = ResultType.SUCCESS
}
