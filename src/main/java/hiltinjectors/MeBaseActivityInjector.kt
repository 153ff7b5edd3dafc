/*
 * Declares the injection AppComponent performs, setting each activity's meSharedPrefManager.
 */
package hiltinjectors

import base.project.mebase.MeBaseActivity

interface MeBaseActivityInjector {
    fun injectMeBaseActivity(activity: MeBaseActivity)
}
