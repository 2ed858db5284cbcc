// Stand-in for rx.parse.ParseObservable, which no registry serves: a small replacement over
// RxJava 1 with the one member that the app calls.
package rx.parse

import com.parse.ParseObject
import com.parse.ParseQuery
import rx.Observable

object ParseObservable {
    /**
     * Runs the query in the background and emits each row, on the thread where Parse delivers its
     * results; a failed query ends in onError with its ParseException.
     */
    fun <T : ParseObject> find(query: ParseQuery<T>): Observable<T> {
        return Observable.create { subscriber ->
            query.findInBackground { rows, e ->
                if (e != null) {
                    subscriber.onError(e)
                } else {
                    rows.forEach { subscriber.onNext(it) }
                    subscriber.onCompleted()
                }
            }
        }
    }
}
