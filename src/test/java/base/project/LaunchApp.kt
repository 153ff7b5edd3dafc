package base.project

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import base.project.meui.memain.MeMainActivityMe
import java.io.File

/**
 * The start command (README): the app under Robolectric, from its launcher intent to the main
 * screen, with a PNG of each screen under target/screens.
 */
@RunWith(InstallProvidersTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        AppHost.follow(MeMainActivityMe::class.java) {
            val file = File("target/screens/${it.javaClass.simpleName}.png")
            AppHost.screenshot(it, file)
            println("Up: ${it.javaClass.name} (screen: $file)")
        }
        AppHost.finishAll()
    }
}
