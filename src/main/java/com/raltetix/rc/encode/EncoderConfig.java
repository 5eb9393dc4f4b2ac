package com.raltetix.rc.encode;

/**
 * H264 encoder parameter class.
 *
 * Instances are created by EncoderConfigBuilder.
 */
public final class EncoderConfig
{
	//--Constructor-----------------------------------------------------------------------------------------------------
	EncoderConfig(final EncoderConfigBuilder param_EncoderConfigBuilder)
	{
		this.frameRate = param_EncoderConfigBuilder.frameRate;
		this.width = param_EncoderConfigBuilder.width;
		this.height = param_EncoderConfigBuilder.height;
		this.bitRate = param_EncoderConfigBuilder.bitRate;
		this.maxBitRate = param_EncoderConfigBuilder.maxBitRate;
		this.iFrameInterval = param_EncoderConfigBuilder.iFrameInterval;
	}
	
	//--Method----------------------------------------------------------------------------------------------------------
	/**
	 * Returns the configuration values as a new array for native library.
	 */
	public int[] toArray()
	{
		int[] configs = new int[6];
		configs[0] = frameRate;
		configs[1] = width;
		configs[2] = height;
		configs[3] = bitRate;
		configs[4] = maxBitRate;
		configs[5] = iFrameInterval;
		
		return configs;
	}
	
	//--Default---------------------------------------------------------------------------------------------------------
	// 기본 프레임속도 - 10fps
	private static final int DEFAULT_FRAME_RATE = 10;
	
	// 기본 가로사이즈 - 640
	private static final int DEFAULT_WIDTH = 640;
	
	// 기본 세로사이즈 - 480
	private static final int DEFAULT_HEIGHT = 480;
	
	// 기본 계측비율 - 400
	private static final int DEFAULT_BIT_RATE = 400;
	
	// 기본 최대계측비율 - 400
	private static final int DEFAULT_MAX_BIT_RATE = 400;
	
	// 기본 키프레임 간격 - 10
	private static final int DEFAULT_I_FRAME_INTERVAL = 10;
	
	//--EncoderConfig---------------------------------------------------------------------------------------------------
	// 프레임속도.
	public final int frameRate;

	// 가로사이즈.
	public final int width;
	
	// 세로사이즈.
	public final int height;
	
	// 계측비율.
	public final int bitRate;
	
	// 최대비율.
	public final int maxBitRate;
	
	// 키프레임 간격.
	public final int iFrameInterval;

}
