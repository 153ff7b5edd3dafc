/*
 * Base fragment whose subclasses supply only a layout id and a binds() hook. onCreateView inflates
 * the layout, then onViewCreated initialises AdManager with the host activity and calls binds(),
 * so subclasses can look up their views there.
 */
package base.project.mebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.ads.AdManager
import dagger.hilt.android.AndroidEntryPoint
import app.settings.AppSettings
import javax.inject.Inject

@AndroidEntryPoint
abstract class MeBaseFragment : Hilt_MeBaseFragment() {

    @get:LayoutRes
    abstract val layoutResId: Int

    @Inject
    lateinit var meSharedPrefManager: AppSettings

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AdManager.init(requireActivity(), meSharedPrefManager)
        // binds() runs for every new view, including one recreated from saved state.
        binds()

    }

    /**
     * requireActivity throws if the fragment is detached, and the swap goes through the host
     * activity's fragment manager, not this fragment's child manager.
     */
    fun replaceFragment(resId: Int, fragment: Fragment) {
        requireActivity().supportFragmentManager.beginTransaction().replace(resId, fragment)
            .commit()
    }

    abstract fun binds()
}
