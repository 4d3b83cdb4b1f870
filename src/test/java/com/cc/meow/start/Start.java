/*
 * Runs StartLaunch through JUnit from a plain main method, printing failure traces and exiting
 * with 0 on success, 1 otherwise.
 */
package com.cc.meow.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * 启动入口（README 的启动命令）：在 Robolectric 里运行 {@link StartLaunch}，
 * 它启动后台替身、创建 MeowApplication、打开启动页并打印屏幕上的内容。
 */
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartLaunch.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
