package common.COM.util;

public class EncryptUtils {

	/**
	 * 계좌번호 변환값과 데이터를 이어 암호화
	 * @param data 암호화 할 데이터
	 * @param acno 계좌번호
	 * @return 암호화 된 데이터, 계좌번호를 변환하지 못하면 null
	 */
	public static String getEncShaAcnoData(String data, String acno) {
		String encData = null;
		
		try {
			String rpsAcno = getRpsShaAcno(acno);
			// 변환된 계좌번호는 9자리: 빈 값이나 오류 문구는 계좌번호로 쓰지 않는다
			if (rpsAcno.length() != 9) {
				return null;
			}
			encData = PasswordEncrypt.encrypt(new StringBuffer(rpsAcno).append(data).toString());
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return encData;
	}
	
	/**
	 * 토큰과 데이터를 이어 암호화
	 * @param data 암호화 할 문자열
	 * @param token 데이터 앞에 붙는 문자열
	 * @return 암호화 된 데이터
	 */
	public static String getEncShaPData(String data, String token) {
		String encData = null;
		try {
			encData = PasswordEncrypt.encrypt(new StringBuffer(token).append(data).toString());
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return encData;
	}

	/**
	 * 계좌번호 기준장표 변환
	 * @param param 계좌번호
	 * @return 기준장표로 변환된 계좌번호
	 */
	public static String getRpsShaAcno(String param) {

		String ret = "";

		try {
			if (param.length() == 11) {
				if (!"0".equals(param.substring(0, 1))) {
					ret = param.substring(0, 9);
				} else {

					String f_area = param.substring(1, 3);
					String cde = param.substring(3, 5);
					String a_data = param.substring(5, 11);
					
					StringBuffer b_data = new StringBuffer();
					
					if ("01".equals(cde)) {
						b_data.append(f_area).append("1").append(a_data);

					} else if ("02".equals(cde)) {
						b_data.append(f_area).append("2").append(a_data);

					} else if ("09".equals(cde)) {
						b_data.append(f_area).append("90").append(a_data.substring(1, 6));
						

					} else if ("10".equals(cde)) {
						b_data.append(f_area).append("52").append(a_data.substring(1, 6));
						
					} else if ("11".equals(cde)) {
						b_data.append(f_area).append("53").append(a_data.substring(1, 6));
						
					} else if ("20".equals(cde)) {
						b_data.append(f_area).append("40").append(a_data.substring(1, 6));
						
	
					} else if ("25".equals(cde)) {
						
						b_data.append(f_area).append("45").append(a_data.substring(1, 6));;
	
					} else if ("30".equals(cde)) {
						b_data.append(f_area).append("3").append(a_data);
						
					} else if ("50".equals(cde)) {
						b_data.append(f_area).append("50").append(a_data.substring(1, 6));
						
					} else if ("51".equals(cde)) {
						b_data.append(f_area).append("51").append(a_data.substring(1, 6));
						
					} else if ("60".equals(cde)) {
						
						b_data.append(f_area).append("6").append(a_data);
	
					} else if ("71".equals(cde)) {
						b_data.append(f_area).append("7").append(a_data);
						
					} else if ("80".equals(cde)) {
						b_data.append(f_area).append("8").append(a_data);
					} else {
						b_data.append(cde);
						
						System.out.println("");

						return "";
					}

					ret = b_data.toString();
				}
			} else if (param.length() == 9) {
				ret = param;
			} else {

				// 입력 데이타 사이즈 오류
				System.out.println("입력 데이타 사이즈 오류");
				return "입력 데이타 사이즈 오류";
			}
		} catch (Exception e) {
			System.err.println(e);
			ret = "Data Parse Error";
		}
		
		return ret;
	}
}
