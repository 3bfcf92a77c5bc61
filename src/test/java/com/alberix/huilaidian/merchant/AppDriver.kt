package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.testing.AppRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.BackendServer
import java.io.File

/**
 * Not a test: the app's start (mvn -B test -Pstart -Dsteps=FILE). Starts the backend stand-in, launches the
 * launcher Activity and follows the steps file, one step a line:
 *   click ID_NAME | click "TEXT" | type ID_NAME TEXT | back | wait MS      (# starts a comment)
 *   start CLASS   (the host starts an Activity of the app by class name, as it does the older package's login)
 * After the launch and after each step it prints the view tree and saves a PNG in -Ddriver.out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppDriver {
    @Test
    fun run() {
        BackendServer.start()
        val out = File(System.getProperty("driver.out", "target/driver")).apply { mkdirs() }
        val runner = AppRunner().launch().settle(5000)
        show(runner, out, 0, "launch")
        val steps = System.getProperty("steps").orEmpty().takeIf { it.isNotBlank() }?.let { File(it).readLines() }.orEmpty()
        var n = 0
        for (raw in steps) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            val parts = line.split(Regex("\\s+"), limit = 3)
            when (parts[0]) {
                "click" -> runner.click(line.substringAfter(' ').trim())
                "type" -> runner.type(parts[1], parts.getOrElse(2) { "" })
                "back" -> runner.back()
                "start" -> runner.launch(android.content.Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(), parts[1]))
                "wait" -> runner.settle(parts[1].toLong())
                else -> error("unknown step: $line")
            }
            show(runner, out, ++n, line)
        }
    }

    private fun show(runner: AppRunner, out: File, n: Int, step: String) {
        println("DRIVER step $n: $step")
        runner.dump().lines().forEach { println("DRIVER $it") }
        val png = File(out, "step-%02d.png".format(n))
        runner.screenshot(png)
        println("DRIVER screenshot ${png.absolutePath}")
    }
}
