/*
 * Declares the injection AppComponent performs, setting each fragment's meSharedPrefManager.
 */
package hiltinjectors

import base.project.mebase.MeBaseFragment

interface MeBaseFragmentInjector {
    fun injectMeBaseFragment(fragment: MeBaseFragment)
}
