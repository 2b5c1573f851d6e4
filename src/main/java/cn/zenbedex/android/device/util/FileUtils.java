package cn.zenbedex.android.device.util;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import cn.zenbedex.android.app.util.IoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileUtils {
	public static void clearCachedLines() {
		List list = cachedLines;
		if (list != null) {
			list.clear();
		}
	}

	/**
	 * Never returns null: on any failure it returns the bytes read so far, possibly an empty
	 * array.
	 */
	public static byte[] readBytes(String filePath) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(filePath);
			byte[] buffer = new byte[4096];

			int len;
			while ((len = fileInputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
		} catch (Exception e) {
		} finally {
			IoUtils.closeQuietly(fileInputStream);
			IoUtils.closeQuietly(byteArrayOutputStream);
		}

		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Returns at most the first 1024 bytes, from a single read. It returns null when the file is
	 * missing, unreadable, empty or fails to read.
	 */
	public static String readFirstChunk(File file) {
		FileInputStream fis = null;
		try {
			if (!file.exists() || !file.canRead()) {
				return null;
			}

			fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int read = fis.read(buffer);
			fis.close();

			if (read == -1) {
				return null; // File is empty
			}

			return new String(buffer, 0, read, decode("197b68316f", 47));

		} catch (Exception e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns null when the file is missing, unreadable or fails to read, and "" when it is empty.
	 */
	public static String readFileContent(String filePath) {
		File file = new File(filePath);
		FileInputStream fis = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			if (file.exists() && file.canRead()) {
				fis = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = fis.read(buffer)) != -1) {
					bos.write(buffer, 0, read);
				}

				byte[] bytes = bos.toByteArray();
				if (bytes != null && bytes.length != 0) {
					String content = new String(bytes, decode("190c1f4618", 88));
					// replaceAll takes a regex, so both patterns are removed as regular
					// expressions.
					content = content.replaceAll(decode("304f", 40), "");
					content = content.replaceAll(decode("4c", 80), "");
					return content;
				} else {
					return "";
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}

			try {
				bos.close();
			} catch (IOException e) {
			}

		}
	}

	public static final List cachedLines = new CopyOnWriteArrayList();

	/**
	 * Each hex pair becomes one byte, so "a3" gives 0xa3; an odd trailing char is ignored. Only
	 * the low 8 bits of k matter. Each output byte is XORed with the previous output byte, so
	 * bytes must be decoded in order. Empty input fails on data[0] and yields "".
	 */
	public static String decode(String signStr, int k) {
		try {
			int len = signStr.length() / 2;
			char[] chars = signStr.toCharArray();
			byte[] data = new byte[len];
			for (int i = 0; i < len; i++) {
				data[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef"
						.indexOf(chars[i * 2 + 1]));
			}
			k = k ^ 0x55;
			data[0] = (byte) (data[0] ^ 0x6c);
			byte x = data[0];
			for (int j = 1; j < len; j++) {
				data[j] = (byte) (x ^ data[j] ^ k);
				x = data[j];
			}
			return new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Fills the shared list once and returns that same live list, so a later clearCachedLines()
	 * empties what callers hold. Reading stops after 10240 lines. Lines read before a failure stay
	 * cached.
	 */
	public static List readProcMaps() {
		if (cachedLines.size() > 0) {
			return cachedLines;
		}

		BufferedReader br = null;
		try {
			// Locale.US keeps the pid digits ASCII.
			String mapsFile = String.format(Locale.US, decode("43471a0514541259535a14091b", 77), android.os.Process.myPid());

			br = new BufferedReader(new FileReader(mapsFile));

			String line;
			int count = 0;
			while ((line = br.readLine()) != null && count < 10240) {
				cachedLines.add(line);
				count++;
			}

		} catch (Throwable t) {
		} finally {
			IoUtils.closeQuietly(br);
		}
		return cachedLines;
	}

	/**
	 * 读取文件中所有符合要求的单行
	 *
	 * @param fileName     需要读取的文件
	 * @param containsList 包含的关键字
	 * @param delimiter    分隔符，为空时按关键字匹配整行
	 * @return key: 包含的关键字, value: 包含关键字的那行，或按分隔符分隔后的值
	 */
	public static Map readMatchingLines(String fileName, List containsList, String delimiter) {
		// Never null. An empty map means bad arguments, a missing file or no match.
		Map containsMap = new HashMap();

		if (fileName == null || containsList == null || !new File(fileName).exists()) {
			return containsMap;
		}
		BufferedReader br = null;
		try {
			String line;
			br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),
					FileUtils.decode("1933207927", 103)));
			while ((line = br.readLine()) != null) {
				if (!StringUtil.isEmpty(delimiter)) {
					// Only lines with at least two fields are stored. A later line with the same
					// key overwrites an earlier one.
					List split = StringUtil.split(line, delimiter);
					if (!split.isEmpty()) {
						String key = ((String) split.get(0)).trim();
						if (key.length() != 0 && containsList.contains(key)) {
							if (split.size() > 1) {
								containsMap.put(key, ((String) split.get(1)).trim());
							}
						}
					}
				} else {
					// Every listed item is tested against each line, and the last matching line
					// wins.
					for (String item : (List<String>) containsList) {
						if (line.contains(item)) {
							containsMap.put(item, line);
						}
					}
				}
			}
			br.close();
		} catch (Exception e) {
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}

		}
		return containsMap;
	}

	/**
	 * 写文件
	 *
	 * @param file 文件名
	 * @param data 写入内容
	 * @return 是否写入成功
	 */
	public static boolean writeFile(File file, String data) {
		FileOutputStream out = null;
		try {
			final File tempFile = new File(file.toString());
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			// For a file that didn't exist, this reports whether createNewFile succeeded.
			if (!file.canWrite()) {
				return false;
			}
			out = new FileOutputStream(file);
			if (data == null) {
				return false;
			}
			out.write(data.getBytes(decode("1962712876", 54)));
			//将文件设置为所有人可读
			if (PermissionUtil.isSdkAtLeast(9)) {
				// Passing false for ownerOnly grants read to everyone. If that fails, chmod sets
				// 0400|0040|0004 = 0444 instead, which also drops write bits. Os.chmod needs API
				// 21.
				if (!file.setReadable(true, false)) {
					if (Build.VERSION.SDK_INT >= 21) {
						Os.chmod(file.getAbsolutePath(), OsConstants.S_IRUSR | OsConstants.S_IRGRP | OsConstants.S_IROTH);
					}
				}
			} else {
				// Makes the same (true, false) call reflectively.
				Method setReadable = file.getClass().getMethod(decode("1f7d7a4d5c6f6e6e686562", 62), new Class[]{Boolean.TYPE, Boolean.TYPE});
				setReadable.invoke(file, new Object[]{true, false});
			}

			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
