package com.raltetix.rc.encode;

public final class EncoderConfigBuilder
{
	//--Default---------------------------------------------------------------------------------------------------------
	// 프레임속도
	public int frameRate = 10;
	
	// 가로사이즈
	public int width = 640;
		
	// 세로사이즈
	public int height = 480;
	
	// 계측비율
	public int bitRate = 400;
		
	// 최대계측비율
	public int maxBitRate = 400;
	
	// 키프레임 간격
	public int iFrameInterval = 10;

	public EncoderConfigBuilder()
	{
		
	}
	
	// 기존 인코더컨피그를 통한 설정으로 할당
	public EncoderConfigBuilder(EncoderConfig param_EncoderConfig)
	{
		frameRate = param_EncoderConfig.frameRate;
		width = param_EncoderConfig.width;
		height = param_EncoderConfig.height;
		bitRate = param_EncoderConfig.bitRate;
		maxBitRate = param_EncoderConfig.maxBitRate;
		iFrameInterval = param_EncoderConfig.iFrameInterval;
	}
	
	//--Method----------------------------------------------------------------------------------------------------------
	// 프레임속도 직접설정
	public EncoderConfigBuilder setFrameRate(int param_FrameRate)
	{
		this.frameRate = param_FrameRate;
		return this;
	}
	
	// 사이즈 직접설정
	public EncoderConfigBuilder setSize(int param_Width, int param_Height)
	{
		this.width = param_Width;
		this.height = param_Height;
		return this;
	}
	
	// 계측비율 직접설정
	public EncoderConfigBuilder setBitRate(int param_BitRate)
	{
		this.bitRate = param_BitRate;
		return this;
	}
	
	// 최대계측비율 직접설정
	public EncoderConfigBuilder setMaxBitRate(int param_MaxBitRate)
	{
		this.maxBitRate = param_MaxBitRate;
		return this;
	}
	
	// 키프레임 간격 직접설정
	public EncoderConfigBuilder setIFrameInterval(int param_IFrameInterval)
	{
		this.iFrameInterval = param_IFrameInterval;
		return this;
	}
	
	// 빌드
	public EncoderConfig build()
	{
		return new EncoderConfig(this);
	}
}
