/*
 * Builds a new empty MutableLiveData on each call, for use as a lazy initializer.
 */
package base.project

import androidx.lifecycle.MutableLiveData

object RunStatusFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
