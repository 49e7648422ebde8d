/*
 * Builds a 24-character string from SecureRandom. Each character is an uppercase letter A–Z, a
 * lowercase letter a–z or a digit 0–9, with each of the three kinds equally likely.
 */
package com.braronia.payment;

import java.security.SecureRandom;
import java.util.Random;

public class RandomStringGenerator {

    public static String generate() {
        Random random = new SecureRandom();
		StringBuilder sbRandom = new StringBuilder();

		for (int loop = 0; loop < 24; loop ++) {
			switch (random.nextInt(3)) {
				//字母生成， 大写字母
				case 0:
					sbRandom.append((char) (Math.round(random.nextDouble() * 25 + 65)));
					break;
				//字母生成， 小写字母
				case 1:
					sbRandom.append((char) (Math.round(random.nextDouble() * 25 + 97)));
					break;
				//数字生成
				case 2:
					sbRandom.append(String.valueOf(random.nextInt(10)));
					break;
			}
		}
		return sbRandom.toString();
    }
}
