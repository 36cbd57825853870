package text.unicode;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 문자열 안의 유니코드 이스케이프 시퀀스(백슬래시, u, 16진수 네 자리)를 해당 문자로 바꾸는 유틸리티입니다.
 */
public final class UnicodeUnescaper {

	/**
	 * 유니코드 이스케이프 패턴
	 */
	public static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u[0-9a-fA-F]{4}");

	/**
	 * 문자열에 포함된 유니코드 이스케이프 시퀀스를 실제 문자로 변환합니다.
	 * 앞에 백슬래시가 하나 더 붙어 이스케이프된 시퀀스는 그대로 둡니다.
	 * 백슬래시(0x5C)로 변환되는 시퀀스는 백슬래시 두 개로 씁니다.
	 * @param inputString 변환할 문자열
	 * @return 변환된 문자열, 입력이 null이거나 비어 있으면 입력 그대로
	 */
	public static String unescape(String inputString) {
		Matcher matcher;
		// The builder stays null until a match is found, so input without escapes is returned
		// unchanged.
		StringBuilder outputBuilder = null;
		int lastMatchEnd = 0;
		int matchStart;

		if (!TextUtils.isEmpty(inputString)) {
			matcher = UNICODE_ESCAPE.matcher(inputString);

			while (matcher.find()) {
				if (outputBuilder == null) {
					outputBuilder = new StringBuilder();
				}
				matchStart = matcher.start();

				// 이스케이프된 백슬래시 뒤의 시퀀스와 실제 이스케이프 시퀀스를 구분해야 합니다.
				int currentPos = matchStart;
				while (currentPos >= 0 && inputString.charAt(currentPos) == '\\') {
					currentPos--;
				}

				if ((matchStart - currentPos) % 2 != 0) {
					// 유니코드 문자로 변환한다.
					int hexCode = Integer.parseInt(matcher.group().substring(2), 16);

					outputBuilder.append(inputString, lastMatchEnd, matcher.start());
					if (hexCode == '\\') {
						outputBuilder.append("\\\\");
					} else {
						outputBuilder.append(Character.toChars(hexCode));
					}
					lastMatchEnd = matcher.end();
				}
			}

			if (outputBuilder != null) {
				// This appends the text after the last converted escape.
				if (lastMatchEnd < matcher.regionEnd()) {
					outputBuilder.append(inputString, lastMatchEnd, matcher.regionEnd() );
				}
				inputString = outputBuilder.toString();
			}
		}
		return inputString;
	}
}
